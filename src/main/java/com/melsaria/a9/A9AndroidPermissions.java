/*
 * Maps small numeric request codes, passed in as strings, to Android runtime permissions. It
 * checks whether a permission is held, starts a request for it, and turns the system's result
 * callback into a JSONObject of '&'-joined strings. The constructor fills the code-to-permission
 * map that RequestPermission reads, while CheckPermissionState resolves the same two names through
 * its own if-chain. The integer code passed to RequestPermission comes back as requestCode when
 * the hosting Activity forwards its result callback to onRequestPermissionsResult.
 */
package com.melsaria.a9;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A9AndroidPermissions {
    /**
     * Keyed by RequestCode values (1 and 2), filled once by the constructor, and only read
     * afterwards.
     */
    private final Map permissionsName = new HashMap<Integer, String[]>();
    private final String[] PERMISSION_AUDIO = {"android.permission.RECORD_AUDIO"};
    private final String[] PERMISSION_WRITE_EXTERNAL_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private enum RequestCode{
        RECORD_AUDIO(1),
        WRITE_EXTERNAL_STORAGE(2);
        private Integer value;
        RequestCode(Integer value){
            this.value = value;
        }
        public Integer getValue(){
            return value;
        }
    }
    private enum PermissionState{
        NONE_PERMISSION(0),
        HAVE_PERMISSION(1);
        private final int value;
        PermissionState(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }

    public A9AndroidPermissions(){
        InitPermissionsNameMap();
    }

    /**
     * Keeps the input order, giving "0" where the system says a rationale should be shown and "-1"
     * otherwise, e.g. {"0","-1"} for two permissions.
     */
    private String[] getShouldShowRes(Activity activity, String[] permissions){
        String[] arr = new String[permissions.length];
        for (int i=0;i<permissions.length;i++) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])){
                arr[i] = "0";
            }else{
                arr[i] = "-1";
            }
        }
        return arr;
    }

    /**
     * Joins with '&' and adds no trailing separator, so {"a","b","c"} becomes "a&b&c" and an empty
     * array becomes "".
     */
    private String getStrByArray(String[] arr){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            if (i != arr.length - 1) {
                    sb.append(arr[i]+"&");
            } else {
                sb.append(arr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * @param activity  当前Activity
     * @param code      请求权限的code（为了区分权限和判断权限的状态）
     * @return          权限状态
     */
    public int CheckPermissionState(Activity activity, String code){
        // Integer.valueOf throws NumberFormatException for a non-numeric code, and that propagates
        // to the caller.
        int codeInt = Integer.valueOf(code);
        String permission = "";
        if(codeInt == RequestCode.RECORD_AUDIO.getValue()){
            permission = "android.permission.RECORD_AUDIO";
        }else if(codeInt == RequestCode.WRITE_EXTERNAL_STORAGE.getValue()){
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }

        int state = ContextCompat.checkSelfPermission(activity, permission);
        // Maps the framework result onto PermissionState, so the caller receives 1 when granted
        // and 0 otherwise.
        if(state == PackageManager.PERMISSION_GRANTED){
            return PermissionState.HAVE_PERMISSION.getValue();
        }else{
            return PermissionState.NONE_PERMISSION.getValue();
        }
    }

    public void InitPermissionsNameMap(){
        permissionsName.put(RequestCode.RECORD_AUDIO.getValue(), PERMISSION_AUDIO);
        permissionsName.put(RequestCode.WRITE_EXTERNAL_STORAGE.getValue(), PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * @return          已有权限或code未登记时返回false，否则发起权限请求并返回true
     */
    public boolean RequestPermission(Activity activity, String code){
        // An already-held permission returns false before the map lookup, so no system dialog or
        // result callback follows.
        if(CheckPermissionState(activity, code) != PermissionState.NONE_PERMISSION.getValue()){
            return false;
        }

        int codeInt = Integer.valueOf(code);
        if(permissionsName.containsKey(codeInt) == false){
            return false;
        }

        // Reusing the code as the request code lets onRequestPermissionsResult report which
        // permission the answer belongs to.
        ActivityCompat.requestPermissions(activity, (String[])permissionsName.get(codeInt), codeInt);
        return true;
    }

    public JSONObject onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) throws JSONException {
        JSONObject res = new JSONObject();
        // Empty arrays, for example from an interrupted request, yield an object with no keys at
        // all.
        if(permissions.length == 0 || grantResults.length == 0)
            return res;
        res.put("requestCode",requestCode);
        res.put("permissions", getStrByArray(permissions));
        // Arrays.toString gives e.g. "[0, -1]", and splitting on the brackets gives {"", "0, -1"},
        // so element 1 holds the values that are then split on ", " and rejoined as "0&-1".
        String[] arr = Arrays.toString(grantResults).split("[\\[\\]]");
        if(arr.length>0){
            res.put("grantResults", getStrByArray(arr[1].split(", ")));
        }
        // Queried after the user has answered, so each flag reflects the state that follows this
        // decision.
        res.put("shouldShows", getStrByArray(getShouldShowRes(activity, permissions)));
        return res;
    }
}
