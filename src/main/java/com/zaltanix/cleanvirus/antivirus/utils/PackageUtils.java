/*
 * Static helpers around installed packages: APK and signing-certificate SHA-256 hashes, installer
 * and SEND_SMS checks, install presence, unpacking bundled assets into a private databases
 * directory, and opening Play Store pages. The hashing, database-directory and asset-copy methods
 * have the same bodies as those in NetworkUtils. Both scan threads call hasInstaller and
 * canSendSms from here, and FreeScanThread also calls getSignatureHash. Failed lookups return null
 * or false rather than throwing, and the store launchers swallow their errors.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class PackageUtils {

    /**
     * Byte limit (50,000,000) above which getApkSha256 skips hashing and returns null.
     */
    public static int maxApkSize = 50000000;

    /**
     * Builds <filesDir>/databases and creates it on demand; null means the directory could not be
     * made or an exception occurred.
     */
    public static String getDatabaseDir(Context context) {
        String result = null;
        try {
            result = context.getFilesDir().getAbsolutePath() + "/databases";
            File dir = new File(result);
            if (!dir.exists()) {
                dir.mkdirs();
                if (!dir.exists()) {
                    result = null;
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Feeds the APK at sourceDir into a SHA-256 digest in 1 KB chunks. A null result covers an
     * unknown package, an oversized file and any I/O or digest error, and once the stream is open
     * the finally block closes it on every path.
     */
    public static String getApkSha256(String packageName, Context context) {
        String result = null;
        FileInputStream inputStream = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return result;
            }
            File file = new File(packageInfo.applicationInfo.sourceDir);
            //app over 50MB will skip check
            if (file.length() > maxApkSize) {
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
                // Each byte becomes exactly two hex digits: 0x05 gives 5+256=261, hex "105",
                // trimmed to "05". A 32-byte digest therefore yields 64 characters.
                hexString.append(Integer.toString((bs[i] & 0xff) + 0x100, 16).substring(1));
            }
            result = hexString.toString();
        } catch (Exception e) {

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Null for null or empty input; otherwise the lowercase hex SHA-256 of the whole array.
     */
    public static String toSha256Hex(byte[] input) {
        String result = null;
        try {
            if (input != null && input.length > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(input);
                byte[] bs = digest.digest();
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < bs.length; i++) {
                    hexString.append(Integer.toString((bs[i] & 0xff) + 0x100, 16).substring(1));
                }
                result = hexString.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * True only when PackageManager names a non-empty installer. A sideloaded app with no recorded
     * installer and an unknown package, which makes the call throw, both give false, and Throwable
     * is caught, so even errors map to false.
     */
    public static boolean hasInstaller(Context context, String packageName) {
        boolean result = false;
        try {
            String installerName = context.getPackageManager().getInstallerPackageName(packageName);
            if(!TextUtils.isEmpty(installerName)){
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Asks PackageManager whether the named package holds SEND_SMS; any value other than
     * PERMISSION_GRANTED, or an exception, gives false.
     */
    public static boolean canSendSms(Context context, String packageName) {
        boolean result = false;
        try {
            int hasPermission = context.getPackageManager().checkPermission(Manifest.permission.SEND_SMS, packageName);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Hashes only the first signing certificate, so later certificates in the array don't affect
     * the result; null when the package is missing or lists no signatures.
     */
    public static String getSignatureHash(Context context, String packageName) {
        String sha256 = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            if (sigs != null && sigs.length > 0) {
                byte[] signatureBytes = sigs[0].toByteArray();
                sha256 = toSha256Hex(signatureBytes);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        return sha256;
    }

    /**
     * Tests presence by a lookup with flags 0: success means installed, and any exception, such as
     * NameNotFoundException for a missing package, means not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A file already in the databases directory counts as ready whatever its size; otherwise the
     * asset with the same name is copied there and the result of that copy is returned.
     */
    public static boolean isDatabaseReady(Context context, String assetName) {
        boolean result = false;
        try {
            String dir = getDatabaseDir(context);
            File file = new File(dir + File.separator + assetName);
            if (file.exists()) {
                result = true;
            } else {
                result = extractAsset(context, assetName);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean extractAsset(Context context, String assetName) {
        boolean result = false;
        // The asset stream is closed here too when the target can't be made.
        try (InputStream inputStream = context.getAssets().open(assetName)) {
            String dir = getDatabaseDir(context);
            File file = new File(dir + File.separator + assetName);
            file.createNewFile();
            // copyStream closes both the output stream and the asset stream itself, before the
            // try-with-resources block closes the asset stream again.
            result = copyStream(inputStream, new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies in 1 KB chunks and closes both streams in finally, even on failure; returns true only
     * when end of input was reached without an exception.
     */
    private static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        boolean result = false;
        try {
            byte[] buf = new byte[1024];
            int numRead;
            while ((numRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, numRead);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    public static void openMarketPublisher(Context context, String publisherName) {
        try {
            Uri uri = Uri.parse("market://search?q=pub:" + publisherName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (Exception marketEx) {
                //open in web browser
                uri = Uri.parse("http://play.google.com/store/search?q=pub:" + publisherName);
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToMarket);
            }
        } catch (Exception sendEx) {
        }
    }

    public static void openMarketDetails(Context context, String packageName){
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (Exception marketEx) {
                //open in web browser
                uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToMarket);
            }
        } catch (Exception sendEx) {
        }
    }
}
