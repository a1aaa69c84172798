#!/usr/bin/env bash
# Starts the analytics web client from the build in target/: Equinox with the runtime bundles and the
# plug-in, Jetty on 127.0.0.1. Settings: PORT (10080), ANALYTICS_SESSION (the properties file of the
# signed-in user for the session stand-in; stubs/admin.properties).
cd "$(dirname "$0")"
run=$PWD/target/run-${PORT:=10080}
mkdir -p "$run/configuration"
bundles=
for jar in target/bundles/*.jar target/*.jar; do
	case $jar in
		*/org.eclipse.osgi-*) continue ;;
		*/org.apache.felix.http.jetty-*|*/org.eclipse.equinox.http.registry-*|*/org.eclipse.rap.rwt.osgi-*|*/org.eclipse.rap.ui.workbench-*) start=@start ;;
		*) start= ;;
	esac
	bundles=$bundles,reference:file:$PWD/$jar$start
done
cat > "$run/configuration/config.ini" <<EOF
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=true
osgi.noShutdown=true
org.osgi.service.http.port=$PORT
org.apache.felix.http.host=127.0.0.1
EOF
exec java -Danalytics.session="${ANALYTICS_SESSION:-$PWD/stubs/admin.properties}" -Dosgi.instance.area="$run/workspace" \
	-jar target/bundles/org.eclipse.osgi-3.20.0.jar -configuration "$run/configuration" -consoleLog -clean
