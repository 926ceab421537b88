/*
 * Logs each QQ share outcome. It is shared as QQ.qqShareListener and keeps no state, so one
 * instance serves every share.
 */
package com.renrirel.milo.share.sns;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {

	@Override
	public final void onCancel() {
		Log.d("QQ", "on cancel");
	}

	@Override
	public final void onComplete(Object result) {
		Log.d("QQ", "on complete");
	}

	@Override
	public final void onError(UiError error) {
		Log.d("QQ", "on error");
	}
}
