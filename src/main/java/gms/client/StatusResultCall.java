/*
 * createFailedResult returns the given Status unchanged, so a failed call yields the same Status
 * type that StatusCallback delivers on success.
 */
package gms.client;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class StatusResultCall extends CommonApiCall {

  public StatusResultCall(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return(status);
  }
}
