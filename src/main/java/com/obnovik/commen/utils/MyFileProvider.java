/*
 * Empty subclass of androidx FileProvider; every behavior is inherited.
 */
package com.obnovik.commen.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
