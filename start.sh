#!/bin/sh
# Starts the app: the ad server stand-in with its data, then the launcher activity under
# Robolectric, which saves a screenshot to target/screenshot.png.
cd "$(dirname "$0")"
java stubs/adserver/adserver/AdServer.java 8089 stubs/adserver/ads.tsv stubs/adserver/icons &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
