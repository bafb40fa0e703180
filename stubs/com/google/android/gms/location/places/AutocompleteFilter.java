package com.google.android.gms.location.places;

/**
 * Stand-in for Google Play services' AutocompleteFilter (com.google.android.gms.location.places):
 * the type of place an autocomplete query asks for.
 */
public class AutocompleteFilter {

    public static final int TYPE_FILTER_ADDRESS = 2;

    public static class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }

    final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }
}
