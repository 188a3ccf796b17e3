/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.obnovik.commen.model.bean

class RefreshTaskDetailsBean {
}
