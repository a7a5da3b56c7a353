package com.zenbefen.android.factory.view;

import android.content.Context;

import com.zenbefen.android.factory.adapter.MixListStyle2Adapter;

import net.tsz.afinal.db.FinalDb;

/**
 * The list pages' (MixType3) rows: the mixed news list's rows, slider and module block.
 * isVodTypeTwo, the app's video detail style (template navToNewVodDetail), is for the rows'
 * detail screens; these rows open their content by its module, which has its own style.
 */
public class MXUDataAdapterType3 extends MixListStyle2Adapter {

    public MXUDataAdapterType3(Context context, ItemViewCallBack callBack, FinalDb fdb, int isVodTypeTwo) {
        // isVodTypeTwo is taken but neither kept nor passed to the base.
        super(context, callBack, fdb);
    }
}
