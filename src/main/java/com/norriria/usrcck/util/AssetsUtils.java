/*
 * Passes through to AssetUtil.readAssetText; NorriRiaManager.init reads bst_params.json with it.
 */
package com.norriria.usrcck.util;

import android.content.Context;

import com.dratalix.union.util2.AssetUtil;

public class AssetsUtils {

    /** 读取assets文本，失败返回null */
    public static String readAssetsString(Context context, String fileName) {
        return AssetUtil.readAssetText(context, fileName);
    }
}
