#!/usr/bin/env bash
# Starts SmartLabel. The first start copies the shipped runtime folder (runtime/) to run/, and the
# program runs from run/, so the settings, trees, logs and lock it writes stay out of the checkout
# and are kept from one start to the next. Delete run/ to start afresh.
# UC scale discovery asks 127.0.0.1 instead of the multicast group 239.0.0.1, so that it stays on
# this machine; Basic scale discovery is pointed at 127.0.0.2 in the shipped settings.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p run
cp -rn runtime/. run/
cd run
exec java -Djava.library.path=../target/native -DScale.discoveryGroup=127.0.0.1 -cp ../target/classes:"$(cat ../target/classpath.txt)" \
  com.selvetra.smartlabel.SmartLabelApp "$@"
