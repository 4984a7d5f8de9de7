/*
 * Tracks one ad entry's weight, its share of the total weight and its show count, and ranks
 * entries by how far the actual show share exceeds that weighted share. Callers run countValue
 * with the summed weight, then countComparValue with the total show count, before sorting.
 * compareTo sorts ascending by comparValue, so the most under-shown entry comes first. A name-only
 * entry starts with weight 0 and the default-weight flag set; setWeight clears the flag and
 * clearWeight restores it.
 */
package com.seltenix.advertisement;

public class AdInfo implements  Comparable<AdInfo>{
	private String name;
	private int weight;
	private boolean bUseDefaultWeight;
	private double value;		// value=(weight/(weight之和))
	private double comparValue;	//得到的应该是显示的比值-权重
	private int showCount;		//显示次数

	public AdInfo(String name){
		this(name,0,true);
	}
	public AdInfo(String name, int weight){
		this(name, weight,false);
	}
	public AdInfo(String name, int weight, boolean bUseDefaultWeight){
		this.name = name;
		this.weight = weight;
		this.bUseDefaultWeight = bUseDefaultWeight;
		this.value = 0;
		this.comparValue = 0;
		this.showCount = 0;
	}
	public double getComparValue(){
		return comparValue;
	}
	/**
	 * E.g. 3 shows of 10 gives ratio 0.3; with value 0.5 comparValue is -0.2; a total of 0 leaves
	 * the ratio 0, so comparValue is -value.
	 */
	public void countComparValue(double iAllShowCount){
		double fShowRatio = 0;	
		if(iAllShowCount>0){
			fShowRatio = showCount/iAllShowCount;
		}
		this.comparValue = fShowRatio - value;
	}
	public int getShowCount(){
		return showCount;
	}
	public void addShowCount(){
		showCount++;
	}
	public String getName(){
		return name;
	}
	
	public int getWeight(){
		return weight;
	}
	public void setWeight(int weight){
		this.weight = weight;
		bUseDefaultWeight = false;
	}
	public void clearWeight(){
		weight = 0;
		bUseDefaultWeight = true;
	}
	
	public boolean isUseDefaultWeight(){
		return bUseDefaultWeight;
	}
	
	public double getValue(){
		return value;
	}
	/**
	 * E.g. weight 2 of total 8 gives 0.25; a non-positive total yields 0 instead of dividing.
	 */
	public void countValue(double iAllWeight){
		if(iAllWeight<=0){
			value = 0;
			return;
		}
		value = weight/iAllWeight;
	}
	
	public String toString(){
		return this.getName()+": value为: "+this.getValue() +"comparValue为:"+this.getComparValue()+"showCount为:"+this.getShowCount()+"测试LKC";
	}
	@Override
	public int compareTo(AdInfo pOtherAd) {
		if(pOtherAd.getComparValue()>this.getComparValue()){
			return -1;
		}else if(pOtherAd.getComparValue()==this.getComparValue()){
			return 0;
		}else{
			return 1;
		}
	}
	
}
