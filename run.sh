#!/usr/bin/env bash
# Starts the stand-ins of stubs/ (game server on 19090, verification server on 18080 with the
# account hero / secret), then the MIDlet in the MicroEmulator window (a 240x320 screen).
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/GameServer.java 19090 stubs/script.txt &
java stubs/VerifyServer.java 18080 127.0.0.1:19090 hero:secret &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
sleep 3
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --appclassloader system --resizableDevice 240 320 cn.malizn.dst.Malizn --propertiesjad malizn.jad
