#!/bin/bash
# Builds (skipping tests) and starts a main class with the newest Temurin JDK (Java 21+).
#   ./run.sh                                   the program (br.com.ixnemex.adsp.ADSP)
#   ./run.sh <main class> [args...]            e.g. one of the stand-ins in stubs/hosts
# JVM options go in JAVA_OPTS, e.g. JAVA_OPTS="-Duser.home=/tmp/adsp -Dadsp.server=http://127.0.0.1:8088/"
set -e
cd "$(dirname "$0")"
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-*-jdk* 2>/dev/null | sort -V | tail -1)
export JAVA_HOME
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -pl stubs/hosts -am >&2
MAIN=${1:-br.com.ixnemex.adsp.ADSP}
shift || true
exec "$JAVA_HOME/bin/java" $JAVA_OPTS -cp "stubs/hosts/target/classes:$(cat stubs/hosts/target/classpath.txt)" "$MAIN" "$@"
