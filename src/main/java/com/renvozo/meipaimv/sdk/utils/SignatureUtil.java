/*
 * Computes and compares fingerprints of Android package signing certificates. The lookup methods
 * fetch PackageInfo with GET_SIGNATURES, hash each signature's bytes with MD5.md5sum, and join the
 * hashes in array order with no separator. Each returns false or null when the context is missing,
 * the package is not found or it has no signatures. validateAppSignature hashes a caller-supplied
 * array the same way and checks the result against a fixed accepted list.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.text.TextUtils;

public class SignatureUtil {
	/**
	 * 对比指定包的签名信息，判断是否对应，用于验证包的完整性 
	 * @param context 当前环境
	 * @param packageName 要验证的包名
	 * @param md5sum 要验证的包签名信息（MD5版的）
	 * @return true：包的签名信息对应, false:相应包未安装或者此包的签名信息不对应.
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkSignature(Context context, String packageName, String md5sum){
		
		boolean res = false;
		
		// An empty expected value returns false before any package lookup.
		if(context == null || TextUtils.isEmpty(md5sum))
			return res;
		
		PackageInfo packageInfo = null;		
		PackageManager pm = context.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which is swallowed, so packageInfo
			// stays null and the method returns false.
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {			
		}
		
		if(packageInfo == null)
			return res;
		
		Signature[] signatures = packageInfo.signatures;
		
		if(signatures == null || signatures.length <= 0)
			return res;
		
		StringBuffer curMD5 = new StringBuffer();
		for(int i=0; i<signatures.length; i++){
			curMD5.append(MD5.md5sum(signatures[i].toByteArray()));
		}		
		
		// Exact, case-sensitive match against the whole joined string. With two signers, md5sum
		// must hold both hashes in the order PackageManager returns them.
		if(md5sum.equals(curMD5.toString())){
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Same steps as getHexMD5Signature, applied to the calling app's own package name.
	 */
	@SuppressWarnings("deprecation")
	public static String getCurAppSignature(Context context){
		String res = null;
		
		if(context == null)
			return res;
		
		PackageInfo packageInfo = null;		
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {			
		}
		
		if(packageInfo == null)
			return res;
		
		Signature[] signatures = packageInfo.signatures;
		
		if(signatures == null || signatures.length <= 0)
			return res;
		
		StringBuffer curMD5 = new StringBuffer();
		for(int i=0; i<signatures.length; i++){
			curMD5.append(MD5.md5sum(signatures[i].toByteArray()));
		}		
		
		res = curMD5.toString();
		
		return res;
	}
	
	@SuppressWarnings("deprecation")
	public static String getHexMD5Signature(Context context, String pkgName){
		String res = null;
		
		if(context == null)
			return res;
		
		PackageInfo packageInfo = null;		
		PackageManager pm = context.getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {			
		}
		
		if(packageInfo == null)
			return res;
		
		Signature[] signatures = packageInfo.signatures;
		
		if(signatures == null || signatures.length <= 0)
			return res;
		
		StringBuffer curMD5 = new StringBuffer();
		for(int i=0; i<signatures.length; i++){
			curMD5.append(MD5.md5sum(signatures[i].toByteArray()));
		}		
		
		res = curMD5.toString();
		
		return res;
	}
	
	public static boolean validateAppSignature(Context context, Signature[]signatures, boolean isVerify) {
		
		boolean res = false;
		
		// With isVerify false, the method returns true without looking at the signatures.
		if(!isVerify){
			res = true;
			return res;
		}
		
		
		// A null or empty array leaves res false.
		if(signatures != null && signatures.length > 0){
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < signatures.length; i++) {
				stringBuffer.append(MD5.md5sum(signatures[i].toByteArray()));
			}
			
	        String[] valid = {"8e1d5ad9ea79e1b3068afa19c8e07ebe"};
	        String flag = stringBuffer.toString();
	        
	        for(String t: valid){
	        	if(t.equals(flag)){
	        		res = true;
	        		break;
	        	}
	        }
		}
		
		return res;
	}
}
