/*
 * Subclasses BaseApplication without adding any members of its own.
 */
package com.obnovik.task

import com.obnovik.commen.BaseApplication

class App:BaseApplication() {
}
