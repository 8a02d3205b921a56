/*
 * Builds the client for the common service API. buildClient ignores the options argument and
 * passes the context, looper, settings and both callbacks to a new zah, the type that
 * ServiceExecuteCall later casts the client to.
 */
package gms.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.service.zah;

// client builder for the common service API
public final class ServiceClientBuilder extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(
      Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {

    return(new zah(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener));
  }
}
