/*
 * Declares a serializable single-method callback that receives a PaginationResource, so a lambda
 * can implement it.
 */
package com.vaadin.addon.pagination;

import java.io.Serializable;

public interface PaginationChangeListener extends Serializable {

    void changed(PaginationResource resource);

}
