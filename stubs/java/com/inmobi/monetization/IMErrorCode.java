// Stand-in for the InMobi SDK enum of this name, written for this app; nothing is fetched.
package com.inmobi.monetization;

/** Why a banner request failed. */
public enum IMErrorCode {
	INVALID_REQUEST
}
