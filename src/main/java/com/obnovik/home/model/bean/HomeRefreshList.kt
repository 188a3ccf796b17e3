/*
 * An empty class whose instances carry no data, only their type.
 */
package com.obnovik.home.model.bean

class HomeRefreshList {
}
