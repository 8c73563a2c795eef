/*
 * Names a list of LifeClassify as a concrete, non-generic type, so a plain Class object can
 * describe it where type arguments would be erased.
 */
package com.dalteria.android.yintan.result;

import java.util.ArrayList;

public class LifeClassifyResult extends ArrayList<LifeClassify> {

}
