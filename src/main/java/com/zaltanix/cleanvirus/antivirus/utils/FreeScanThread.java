/*
 * Runs a threat check for one package on its own thread and leaves the verdict in a ThreatItem
 * that getResult returns. The constructor stores the package name, a caller-supplied signature
 * hash and the scan mode. It derives serverUrl by Base64-decoding a constant and passing it
 * through ByteCipher.decode, keyed with this app's package-name bytes. run walks an ordered rule
 * chain: test-package match, whitelist by installed signature hash, virus database by the supplied
 * hash, then installer, SMS, ad SDK and permission heuristics through PackageUtils and
 * AdSdkDetector. The first rule that decides ends the chain, and each finding is recorded with
 * category TYPE_ADWARE and level 5.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.content.Context;
import android.util.Base64;

import com.zaltanix.pro.database.GoodAppDbHelper;
import com.zaltanix.pro.database.VirusDbHelper;
import com.zaltanix.result.ThreatItem;

public class FreeScanThread extends Thread{
    private String packageName;
    private String signature;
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

    public FreeScanThread(Context context, String packageName, String signature, int scanMode) {
        this.signature = signature;
        byte[] ct = Base64.decode("VGYs5P/4y3UdumtLMZI/Bf54g052pofZneG7HxVCAhA/WxJ5hC/7/A==", Base64.DEFAULT);
        byte[] mac = context.getPackageName().getBytes();
        byte[] u = ByteCipher.decode(ct, mac);
        serverUrl = new String(u);
        this.scanMode = scanMode;
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Returns the same ThreatItem that run fills, so read it only after the thread has finished.
     * If no rule matched, the default-constructed item comes back unchanged.
     */
    public ThreatItem getResult(){
        return scanReport;
    }

    @Override
    public void run() {
        try {
            VirusDbHelper virusDbHelper = VirusDbHelper.getInstance(context);
            GoodAppDbHelper goodAppDbHelper = GoodAppDbHelper.getInstance(context);

            // 1. Check test virus
            if (packageName.equals("com.androidantivirus.testvirus") && virusDbHelper.findBySha(signature, context) != null) {
                // The test package is flagged only when its supplied hash is also in the virus
                // database; otherwise it falls through to the whitelist and the later rules.
                scanReport.setVirusName(packageName);
                scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                scanReport.setDescription(packageName);
                scanReport.setLevel(5);

            } else if (goodAppDbHelper.findBySha(PackageUtils.getSignatureHash(context, packageName), context) != null) {
                //2. Whitelist
            } else if (virusDbHelper.findBySha(signature, context) != null) {
                //3. Definition signature
                scanReport.setVirusName(packageName);
                scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                scanReport.setDescription(packageName);
                scanReport.setLevel(5);

            } else {
                //4. Is the app installed by trusted source
                boolean isInstalledByTrustedSource = PackageUtils.hasInstaller(context, packageName);
                // An app with no recorded installer that holds SEND_SMS is flagged here; an app
                // with an installer skips straight to the ad SDK check.
                if (!isInstalledByTrustedSource && PackageUtils.canSendSms(context, packageName)) {
                    //check sms permission
                    scanReport.setVirusName("Suspicious.SMS.Cost");
                    scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                    scanReport.setDescription("Suspicious.SMS.Cost");
                    scanReport.setLevel(5);
                } else {
                    String adsSdk = AdSdkDetector.findAdSdk(context, packageName);
                    if (adsSdk != null) {
                        scanReport.setVirusName(adsSdk);
                        scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                        scanReport.setDescription(adsSdk);
                        scanReport.setLevel(5);
                    } else {
                        // Risky permissions on their own flag only apps with no recorded
                        // installer; installer-backed apps with such permissions end with no
                        // finding.
                        if (AdSdkDetector.hasRiskyPermissions(context, packageName)) {
                            if (!isInstalledByTrustedSource) {
                                scanReport.setVirusName("Suspicious.Spyware");
                                scanReport.setCategory(ThreatItem.TYPE_ADWARE);
                                scanReport.setDescription("Suspicious.Spyware");
                                scanReport.setLevel(5);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan with the report as it was filled so far, so getResult
            // callers see the same outcome as for an app with no finding.
            e.printStackTrace();
        }
    }
}
