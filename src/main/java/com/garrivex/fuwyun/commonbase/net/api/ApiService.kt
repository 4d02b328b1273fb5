/*
 * Empty interface for the network API; it declares no members.
 */
package com.garrivex.fuwyun.commonbase.net.api

interface ApiService
