/*
 * Returns an h_2 array from one of fifteen static methods, chosen by the factoryType fixed at
 * construction. createExtractors maps each value from 0 through 13 to a method on a different
 * class, and sends every other value, negative ones included, to l_2.b().
 */
package media.extractor;

import com.applovin.exoplayer2.e.b.b_2;
import com.applovin.exoplayer2.e.e.d_2;
import com.applovin.exoplayer2.e.g.e_2;
import com.applovin.exoplayer2.e.g.g_2;
import com.applovin.exoplayer2.e.h.c_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.ac;
import com.applovin.exoplayer2.e.i.w_2;
import com.applovin.exoplayer2.e.l_2;

public final class ExtractorFactory implements l_2 {

  public final int factoryType;

  public ExtractorFactory(int factoryType) {
    this.factoryType = factoryType;
  }
  
  @Override
  public final h_2[] createExtractors() {
    // The chain is evaluated on every call, so the chosen method runs again each time and nothing
    // is cached here.
    return(
        factoryType == 0 ? com.applovin.exoplayer2.e.a.a_2.e():
        factoryType == 1 ? b_2.d():
        factoryType == 2 ? com.applovin.exoplayer2.e.c.b_2.e():
        factoryType == 3 ? d_2.i():
        factoryType == 4 ? com.applovin.exoplayer2.e.f.d_2.e():
        factoryType == 5 ? e_2.e():
        factoryType == 6 ? g_2.g():
        factoryType == 7 ? c_2.b():
        factoryType == 8 ? com.applovin.exoplayer2.e.i.a_2.b():
        factoryType == 9 ? ac.e():
        factoryType == 10 ? com.applovin.exoplayer2.e.i.c_2.b():
        factoryType == 11 ? com.applovin.exoplayer2.e.i.e_2.b():
        factoryType == 12 ? w_2.b():
        factoryType == 13 ? com.applovin.exoplayer2.e.j.a_2.d():
        l_2.b());
  }
  
}
