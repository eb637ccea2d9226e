package com.android.internal.telephony;

/**
 * Compile-time stand-in for the hidden telephony members SDK 35 no longer has
 * (silenceRinger, answerRingingCall). At run time the host's own class is loaded.
 */
public interface ITelephony {

	void silenceRinger();

	void answerRingingCall();
}
