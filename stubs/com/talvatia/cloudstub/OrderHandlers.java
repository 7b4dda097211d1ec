package com.talvatia.cloudstub;

/** Handlers for install orders, install-point selection and repair orders. */
final class OrderHandlers {

    static void register(CloudServer server) {
    }

    private OrderHandlers() {
    }
}
