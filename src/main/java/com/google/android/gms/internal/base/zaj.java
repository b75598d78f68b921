/*
 * Subclasses SizedCache with its constructor argument fixed at 10 and adds nothing else.
 */
package com.google.android.gms.internal.base;

import unnamed.SizedCache;

public final class zaj extends SizedCache {
	public zaj() {
		super(10);
	}
}
