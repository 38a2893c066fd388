/*
 * Looks up views in another app's accessibility node tree. getStringFromPackage reads a named
 * string resource from an installed package, findNodesByText searches nodes for that text, and
 * findNodesById searches by view ID strings. Each returns null, not an empty list, when nothing
 * matches.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class AccessibilityUtils {
	private static String TAG = "AccUtils";

	public static String getStringFromPackage(Context appCon, String stringName, String packageName) {
		Context packageContext = null;
		try {
			// A missing package throws NameNotFoundException; it is printed and packageContext
			// stays null, so the method returns null.
			packageContext = appCon.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageContext != null) {
			Log.v(TAG, TAG + " packageContext is not null");
			try {
				Resources resources = packageContext.getResources();
				// getIdentifier returns 0 for an unknown name and getString then throws, which the
				// catch below turns into a null result.
				String str = resources.getString(resources.getIdentifier(stringName, "string", packageName));
				if (str != null) {
					Log.v(TAG, TAG + " str is " + str);
					return str;
				}
			} catch (Exception e) {
			}
		}

		return null;
	}

	@SuppressLint("NewApi")
	public static List<AccessibilityNodeInfo> findNodesById(Context appCon, AccessibilityNodeInfo rootNode, String[] ids) {
		// findAccessibilityNodeInfosByViewId exists only from API 18, so older devices get null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return null;
		}
		if (null == rootNode) {
			return null;
		}
		// IDs are tried in order, and the first one with any match wins.
		for (int i = 0; i < ids.length; i++) {
				List<AccessibilityNodeInfo> lis = rootNode.findAccessibilityNodeInfosByViewId(ids[i]);
					if (lis != null && lis.size() > 0) {
						return lis;
					}

		}
		return null;
	}

	/**
	 * 只按第一个字符串资源名查找
	 */
	public static List<AccessibilityNodeInfo> findNodesByText(Context appCon, AccessibilityNodeInfo rootNode, String[] ids, String packageName) {
		if (ids.length > 0) {
				// The name is resolved in the target package, so the text searched for is that
				// app's own label.
				String str = getStringFromPackage(appCon, ids[0],packageName);
				if (str != null) {
					List<AccessibilityNodeInfo> lis = rootNode.findAccessibilityNodeInfosByText(str);
					if (lis != null && lis.size() > 0) {
						return lis;
					}
				}
		}
		return null;
	}
}
