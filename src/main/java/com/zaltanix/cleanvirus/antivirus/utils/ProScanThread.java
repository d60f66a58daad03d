/*
 * Runs a threat check for one package on a worker thread and stores the verdict in a ThreatItem
 * that getResult returns. The constructor keeps an analysisId, which run uses as the
 * virus-database key. It derives serverUrl by Base64-decoding a constant and passing it through
 * ByteCipher.decode, keyed with this app's package-name bytes. run computes the installed
 * package's signature hash with NetworkUtils and looks it up in the whitelist, then applies its
 * rules in order: three named test packages, whitelist, virus database, then installer, SMS, ad
 * SDK and risky-permission heuristics. The first deciding rule ends the chain, and each finding
 * uses category TYPE_ADWARE and level 5.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.content.Context;
import android.util.Base64;

import com.zaltanix.pro.database.AppRecord;
import com.zaltanix.pro.database.GoodAppDbHelper;
import com.zaltanix.pro.database.VirusDbHelper;
import com.zaltanix.result.ThreatItem;

public class ProScanThread extends Thread{
    private String packageName;
    private String analysisId;
    private String serverUrl;
    private int scanMode;
    private Context context;
    private ThreatItem scanReport = new ThreatItem();
    public static int scanSizeLimit = 10000;

    public static String brandName = "Virus360";
    public static String deepScanKey = "DEEP_SCAN";
    public static String autoProtectKey = "AUTO_PROTECT";
    public static String removeAdsKey = "REMOVE_ADS";
    public static String fullFeaturesKey = "FULL_FEATURES";

    public ProScanThread(Context context, String packageName, String analysisId, int scanMode) {
        this.analysisId = analysisId;
        byte[] ct = Base64.decode("VGYs5P/4y3UdumtLMZI/Bf54g052pofZneG7HxVCAhA/WxJ5hC/7/A==", Base64.DEFAULT);
        byte[] mac = context.getPackageName().getBytes();
        byte[] u = ByteCipher.decode(ct, mac);
        serverUrl = new String(u);
        this.scanMode = scanMode;
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Returns the report that run fills, so read it after the thread ends. Expect an untouched
     * default ThreatItem when no rule fired or the whitelist matched.
     */
    public ThreatItem getResult(){
        return scanReport;
    }

    @Override
    public void run() {
        try {
            // Joins serverUrl, analysisId and "/analysis/"; for analysisId "abc" the string ends
            // in "abc/analysis/".
            String scanUrl = serverUrl + this.analysisId + "/analysis/";
            VirusDbHelper virusDbHelper =VirusDbHelper.getInstance(context);
            GoodAppDbHelper goodAppDbHelper =GoodAppDbHelper.getInstance(context);

            String signature = NetworkUtils.getSignatureHash(context, packageName);
            // The whitelist lookup runs before any rule is checked, so it also happens for the
            // test packages; a null signature, from a missing or unsigned package, goes straight
            // to findBySha.
            AppRecord goodAppRow = goodAppDbHelper.findBySha(signature,context);


            // These three test packages are flagged unconditionally, ahead of the whitelist, with
            // the package name used as both virus name and description.
            if (packageName.equals("com.androidantivirus.testvirus") || packageName.equals("uk.co.extorian.EICARAntiVirusTest") || packageName.equals("com.trustport.mobilesecurity_eicar_test_file")){
                // 1. Known test virus packages
                this.scanReport.setVirusName(packageName);
                this.scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                this.scanReport.setDescription(packageName);
                this.scanReport.setLevel(5);
            }else if (goodAppRow != null){
                //2. Whitelist
            }else if (virusDbHelper.findBySha(this.analysisId,context) != null){
                //3. Definition signature
                this.scanReport.setVirusName(packageName);
                this.scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                this.scanReport.setDescription(packageName);
                this.scanReport.setLevel(5);
            }else {
                //4. Is the app installed by trusted source
                boolean isInstalledByTrustedSource = PackageUtils.hasInstaller(context,packageName);
                // An app with no recorded installer that holds SEND_SMS is flagged here; an
                // installer-backed app goes on to the ad SDK check.
                if (!isInstalledByTrustedSource && PackageUtils.canSendSms(context,packageName)){
                    //check sms permission
                    this.scanReport.setVirusName("Suspicious.SMS.Cost");
                    this.scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                    this.scanReport.setDescription("Suspicious.SMS.Cost");
                    this.scanReport.setLevel(5);
                }else {
                    String adsSdk = AdSdkDetector.findAdSdk(context,packageName);
                    if (adsSdk != null){
                        this.scanReport.setVirusName(adsSdk);
                        this.scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                        this.scanReport.setDescription(adsSdk);
                        this.scanReport.setLevel(5);
                    }else {
                        // Risky permissions flag an app only when no installer is recorded.
                        if (AdSdkDetector.hasRiskyPermissions(context,packageName)){
                            if (!isInstalledByTrustedSource){
                                this.scanReport.setVirusName("Suspicious.Spyware");
                                this.scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                                this.scanReport.setDescription("Suspicious.Spyware");
                                this.scanReport.setLevel(5);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, which leaves the report as it was when the
            // failure occurred.
            e.printStackTrace();
        }
    }
}
