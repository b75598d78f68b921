// Stand-in for com.google.android.gms.common.api.Api: names a Play services API a client adds.
package com.google.android.gms.common.api;

public final class Api {
}
