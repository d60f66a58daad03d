/*
 * Static helpers for hashing installed packages, checking connectivity and unpacking bundled asset
 * files into a private databases directory. getSignatureHash and getApkSha256 read package data
 * through PackageManager and produce lowercase hex SHA-256 strings; getSignatureHash does this
 * through toSha256Hex. isDatabaseReady builds on getDatabaseDir and extractAsset, and extractAsset
 * copies through copyStream. Failures are mostly caught and returned as null or false rather than
 * thrown.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Network utility
 */
public class NetworkUtils {

    /**
     * Upper bound in bytes (50,000,000) on the APK files that getApkSha256 will hash; a larger
     * file gives null.
     */
    public static int maxApkSize = 50000000;

    /**
     * Hashes only the first entry of the package's signature array; returns null when the package
     * isn't found or lists no signatures.
     */
    public static String getSignatureHash(Context context, String packageName) {
        String sha256 = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            if(sigs != null && sigs.length > 0){
                byte[] signatureBytes = sigs[0].toByteArray();
                sha256 = toSha256Hex(signatureBytes);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        return sha256;
    }

    /**
     * Streams the installed APK at sourceDir through SHA-256 in 1 KB chunks, so the file never
     * sits in memory as a whole. Returns null for an unknown package, a file over maxApkSize or
     * any read error.
     */
    public static String getApkSha256(String packageName, Context context) {
        String result = null;
        FileInputStream inputStream = null;
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo =  packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return result;
            }
            File file = new File(packageInfo.applicationInfo.sourceDir);
            if (file.length() > maxApkSize) { //app over 50MB will skip check
                return result;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            inputStream = new FileInputStream(packageInfo.applicationInfo.sourceDir);
            byte[] buf = new byte[1024];
            int numRead;
            while ((numRead = inputStream.read(buf)) != -1) {
                digest.update(buf, 0, numRead);
            }
            byte[] bs = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bs.length; i++) {
                // Adding 0x100 forces three hex digits so the leading one can be dropped, which
                // keeps every byte at two digits. Byte 0x0A gives 10+256=266, "10a", then "0a";
                // byte -1 masks to 255, giving "1ff", then "ff".
                hexString.append(Integer.toString((bs[i] & 0xff) + 0x100, 16).substring(1));
            }
            result = hexString.toString();
        }catch(Exception e){

        }finally {
            try {
                if(inputStream != null){
                    inputStream.close();
                }
            } catch (IOException ey) {

            }
        }
        return result;
    }

    /**
     * Returns 64 lowercase hex digits for a non-empty array and null for null or empty input, so
     * an empty signature and a missing one look alike.
     */
    public static String toSha256Hex(byte[] input) {
        String result = null;
        try{
            if(input != null && input.length > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(input);
                byte[] bs = digest.digest();
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < bs.length; i++) {
                    hexString.append(Integer.toString((bs[i] & 0xff) + 0x100, 16).substring(1));
                }
                result = hexString.toString();
            }
        }catch(Exception e){

        }
        return result;
    }

    /**
     * Checks every network reported by getAllNetworkInfo and returns true at the first one in
     * CONNECTED state; a null context, a null manager or any exception yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean hasConnected = false;
        if(context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo[] networks = manager.getAllNetworkInfo();
                    if (networks != null) {
                        for (int i = 0; i < networks.length; i++) {
                            NetworkInfo tempNet = networks[i];
                            if (tempNet.getState() == NetworkInfo.State.CONNECTED) {
                                hasConnected = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return hasConnected;
    }

    /**
     * Copies until end of stream, then closes both streams whether or not the copy succeeded, so
     * callers must not reuse either stream afterwards.
     */
    private static boolean copyStream(InputStream inputStream, OutputStream outputStream){
        boolean result = false;
        try{
            byte[] buf = new byte[1024];
            int numRead;
            while ((numRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, numRead);
            }
            result = true;
        }catch(Exception e){
            result = false;
        }finally{
            try {
                if(inputStream != null){
                    inputStream.close();
                }
            } catch (IOException ey) {

            }
            try {
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (IOException ey) {

            }
        }
        return result;
    }

    /**
     * Resolves to <filesDir>/databases and creates it if needed; returns null when the directory
     * still doesn't exist after mkdirs, or when anything throws.
     */
    public static String getDatabaseDir(Context context){
        String result = null;
        try{
            result = context.getFilesDir().getAbsolutePath()+"/databases";
            File dir = new File(result);
            if(!dir.exists()){
                dir.mkdirs();
                if(!dir.exists()){
                    result = null;
                }
            }
        }catch(Exception e){
            result = null;
        }
        return result;
    }

    /**
     * Any existing file with that name counts as ready, without a check of its contents; only a
     * missing file triggers extraction from assets.
     */
    public static boolean isDatabaseReady(Context context, String assetName){
        boolean result = false;
        try {
            String dir = getDatabaseDir(context);
            File file = new File(dir + File.separator + assetName);
            if(file.exists()){
                result = true;
            }else{
                result = extractAsset(context, assetName);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean extractAsset(Context context, String assetName){
        boolean result = false;
        // The asset stream is closed here too when the target can't be made.
        try (InputStream inputStream = context.getAssets().open(assetName)) {
            String dir = getDatabaseDir(context);
            File file = new File(dir + File.separator + assetName);
            // createNewFile does nothing for an existing file, and the FileOutputStream truncates
            // the file anyway, so re-extraction overwrites the old contents.
            file.createNewFile();
            result = copyStream(inputStream, new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
