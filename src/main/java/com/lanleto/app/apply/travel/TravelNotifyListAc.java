package com.lanleto.app.apply.travel;

/**
 * Declares no fields or methods.
 */
public class TravelNotifyListAc {

}
