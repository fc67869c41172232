/*
 * Stand-in for PinLockView's PinLockListener: onPinChange(length, pin) after each key,
 * onComplete(pin) once the fourth digit is in.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onPinChange(int pinLength, String intermediatePin);
}
