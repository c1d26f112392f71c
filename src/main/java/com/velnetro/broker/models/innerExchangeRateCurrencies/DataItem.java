/*
 * Gson target for one currency entry of an inner exchange-rate list, with each field filled from
 * the JSON key named in its SerializedName annotation.
 */
package com.velnetro.broker.models.innerExchangeRateCurrencies;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("currency")
	private String currency;

	/**
	 * deposit, transfer and withdrawal are typed Object, so Gson fills them with whatever shape
	 * the JSON holds, such as a Double for a number or a map for an object, and callers must check
	 * the type.
	 */
	@SerializedName("deposit")
	private Object deposit;

	@SerializedName("label")
	private String label;

	@SerializedName("transfer")
	private Object transfer;

	@SerializedName("type")
	private String type;

	@SerializedName("update")
	private int update;

	@SerializedName("withdrawal")
	private Object withdrawal;

	public String getCurrency(){
		return currency;
	}

	public Object getDeposit(){
		return deposit;
	}

	public String getLabel(){
		return label;
	}

	public Object getTransfer(){
		return transfer;
	}

	public String getType(){
		return type;
	}

	public int getUpdate(){
		return update;
	}

	public Object getWithdrawal(){
		return withdrawal;
	}
}
