// Stand-in for the PLDroidPlayer library (com.pili.pldroid.player), which the registry does not serve.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
