/*
 * Holds the ResultHolder it is given; when zab receives an int, it completes that holder with a
 * new Status built from that int as its code.
 */
package gms.client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.service.zaa;

public final class StatusCallback extends zaa {

  public final BaseImplementation.ResultHolder resultHolder;
  
  public StatusCallback(BaseImplementation.ResultHolder resultHolder) {
    this.resultHolder = resultHolder;
  }

  @Override
  public final void zab(int i) {
    Status status =  new Status(i);
    this.resultHolder.setResult(status);
  }
  
}
