#!/usr/bin/env bash
# Starts SmartLabel. The first start copies the shipped runtime folder (runtime/) to run/, and the
# program runs from run/, so the settings, trees, logs and lock it writes stay out of the checkout
# and are kept from one start to the next. Delete run/ to start afresh.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p run
cp -rn runtime/. run/
cd run
exec java -Djava.library.path=../target/native -cp ../target/classes:"$(cat ../target/classpath.txt)" \
  com.selvetra.smartlabel.SmartLabelApp "$@"
