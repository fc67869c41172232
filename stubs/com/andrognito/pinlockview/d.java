/*
 * Stand-in for PinLockView's PinLockListener under its short name: b(pin) after each key,
 * a(pin) once the fourth digit is in.
 */
package com.andrognito.pinlockview;

public interface d {
    void a(String pin);

    void b(String pin);
}
