/*
 * An empty ViewModel that other view models can extend.
 */
package com.obnovik.commen;

import androidx.lifecycle.ViewModel;

public class BaseViewmdel extends ViewModel {
}
