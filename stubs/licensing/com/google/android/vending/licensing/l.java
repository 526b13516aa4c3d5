/*
 * Stand-in for the licence library's callback interface (not licence code): the three answers
 * a licence check can give. a() allows, a(reason) refuses, b(code) reports an error.
 */
package com.google.android.vending.licensing;

public interface l {
	void a();

	void a(int reason);

	void b(int errorCode);
}
