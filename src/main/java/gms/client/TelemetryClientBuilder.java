/*
 * Builds the telemetry client: buildClient casts the API options to TelemetryLoggingOptions and
 * hands them to a new zap, together with the context, looper, settings and both listeners. Options
 * of another type throw ClassCastException at the cast, while null passes through it.
 */
package gms.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;

public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {

  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
    return new zap(context, looper, clientSettings, (TelemetryLoggingOptions) apiOptions, connectionCallbacks, onConnectionFailedListener);
  }
}
