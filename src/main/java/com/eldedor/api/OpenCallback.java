/*
 * Constants for door types and result statuses, plus onStart and onResult callbacks for open
 * attempts.
 */
package com.eldedor.api;

public interface OpenCallback {
	
	int DoorTypeNone = -1; // unknown
	
	int DoorTypeGate = 0; // gate
	int DoorTypeAPMT = 1; // APMT
	
	int SUCCESS = 1;
	int ERROR = 2;
	int EARPHONE_ON = 3;
	int INIT_FAIL = 4;
	int OUT_OF_DATE = 5;
	int CANCEL = 6;
	
	void onStart();
	
	void onResult(int status, AudioKey pro, int doorType, int errorCode);
}
