package com.mx.talbetia.lord.interfaces;

/**
 * What a network task calls on the main thread when it ends: onSucceed when the backend answered
 * (whatever its code), onFailed when no answer came.
 */
public interface TaskCallback {
	void onSucceed();

	void onFailed();
}
