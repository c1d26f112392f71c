/*
 * Top-level Gson envelope for an inner exchange-rate reply, holding the DataItem list with a
 * response code and a total count.
 */
package com.velnetro.broker.models.innerExchangeRateCurrencies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InnerExchangeRateResponse{

	/**
	 * Stays null if the JSON has no data key, because Gson leaves missing fields at their default.
	 */
	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("responseCode")
	private int responseCode;

	@SerializedName("total")
	private int total;

	public List<DataItem> getData(){
		return data;
	}

	public int getResponseCode(){
		return responseCode;
	}

	public int getTotal(){
		return total;
	}
}
