/*
 * Holds one label TextView so a list row can be rebound without another lookup.
 */
package com.dalteria.android.adapter;

import android.widget.TextView;

class TextViewHolder  {
    TextView label;
}
