/*
 * Runs one call: doExecute casts the connected client to zah and its service to zal. It then
 * passes zae a StatusCallback that feeds the reply back into this call as a Status.
 */
package gms.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.service.zah;
import com.google.android.gms.common.internal.service.zal;

public final class ServiceExecuteCall extends StatusResultCall {

  public ServiceExecuteCall(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
    ((zal) ((zah) anyClient).getService()).zae(new StatusCallback(this));
  }
}
