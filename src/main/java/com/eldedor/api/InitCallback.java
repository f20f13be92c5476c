/*
 * Callback that receives the outcome of SDK verification as a Boolean.
 */
package com.eldedor.api;

public interface InitCallback {
	void onResult(Boolean hasPrivilege);
}
