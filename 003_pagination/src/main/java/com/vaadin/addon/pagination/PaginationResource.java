package com.vaadin.addon.pagination;

import java.io.Serializable;

/**
 * What a {@link PaginationChangeListener} receives on a page change. Serializable, as the
 * listeners that keep it are.
 */
public class PaginationResource implements Serializable {

    private static final long serialVersionUID = 1L;

}
