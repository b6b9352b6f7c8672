package com.jalriren.drive.adapters;

/**
 * Held by SelectCarKind as a field type only; its rows are built there by hand.
 */
public class SelectOrderAdapter {
}
