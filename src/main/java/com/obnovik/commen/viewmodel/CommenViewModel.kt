/*
 * A concrete BaseViewmdel subclass that declares no members of its own.
 */
package com.obnovik.commen.viewmodel

import com.obnovik.commen.BaseViewmdel

class CommenViewModel : BaseViewmdel()
