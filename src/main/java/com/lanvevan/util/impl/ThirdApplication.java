/*
 * Implements IThirdApplication using a Context kept from construction; download hands the table's
 * soft id to SoftDataRequest.subscribeApp.
 */
package com.lanvevan.util.impl;

import android.content.Context;

import com.quaviro.common.data.SoftDataRequest;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.util.IThirdApplication;

public class ThirdApplication implements IThirdApplication {

	/**
	 * May be null, in which case download does nothing.
	 */
	private Context context;
	public ThirdApplication(Context context){
		this.context = context;
	}
	@Override
	public void open(SoftInfoTable table) {

	}

	@Override
	public void download(SoftInfoTable table) {
		// A null context or table skips the subscribe call instead of throwing.
		if(context!=null && table!=null){
			SoftDataRequest.subscribeApp(context, table.getSoftId());
		}
	}

	@Override
	public void uninstall(SoftInfoTable table) {

	}

	@Override
	public void noneOperation(SoftInfoTable table) {

	}

}
