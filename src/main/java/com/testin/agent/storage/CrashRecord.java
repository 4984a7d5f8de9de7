/*
 * Plain data holder for one crash entry: an int id, fifteen string fields and three int counters,
 * each with a getter and setter that store or return the value without checks. No field carries
 * @Id, so if DB stored this class its table would have no primary key and each DB.replace would
 * add a new row.
 */
package com.testin.agent.storage;

public class CrashRecord {

    /**
     * A primitive int, so an unset id reads 0 rather than null.
     */
    private int id;
    private String type;
    private String time;
    private String tag;
    private String dei;
    private String pro;
    private String mach;
    private String oti;
    private String msg;
    private String nwt;
    private String act;
    private String et;
    private String log;
    private String csc;
    private String cpun;
    private String uuid;
    /**
     * The three counters are primitives as well and default to 0 until set.
     */
    private int crashedNum;
    private int maxUploadNum;
    private int count;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getDei() { return dei; }
    public void setDei(String dei) { this.dei = dei; }
    public String getPro() { return pro; }
    public void setPro(String pro) { this.pro = pro; }
    public String getMach() { return mach; }
    public void setMach(String mach) { this.mach = mach; }
    public String getOti() { return oti; }
    public void setOti(String oti) { this.oti = oti; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getNwt() { return nwt; }
    public void setNwt(String nwt) { this.nwt = nwt; }
    public String getAct() { return act; }
    public void setAct(String act) { this.act = act; }
    public String getEt() { return et; }
    public void setEt(String et) { this.et = et; }
    public String getLog() { return log; }
    public void setLog(String log) { this.log = log; }
    public String getCsc() { return csc; }
    public void setCsc(String csc) { this.csc = csc; }
    public String getCpun() { return cpun; }
    public void setCpun(String cpun) { this.cpun = cpun; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getCrashedNum() { return crashedNum; }
    public void setCrashedNum(int crashedNum) { this.crashedNum = crashedNum; }
    public int getMaxUploadNum() { return maxUploadNum; }
    public void setMaxUploadNum(int maxUploadNum) { this.maxUploadNum = maxUploadNum; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
