/*
 * Listens for telephony call-state changes and only logs the new state (ringing, idle or off-hook)
 * under the tag "Error", taking no other action.
 */
package dalviren;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MyPhoneStateListenerForBroadcast extends PhoneStateListener
{
	boolean paused = false;
	Handler handler = new Handler();
	Context context;

	public MyPhoneStateListenerForBroadcast(Context cntxt)
	{
		this.context = cntxt;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		// States other than these three pass through the switch without any log.
		switch (state)
		{

		case TelephonyManager.CALL_STATE_RINGING:
			Log.e("Error", "call state ringing");

			break;

		case TelephonyManager.CALL_STATE_IDLE:
			Log.e("Error", "callstatedle");

			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.e("Error", "callstateoffhook");
			break;
		}
	}

}
