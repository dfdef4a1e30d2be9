#!/usr/bin/env bash
# Starts the stand-ins for the outside servers and devices in the background, all on 127.0.0.1 (the README names
# them); their output goes to target/<class>.log. The README's start command runs this before the program.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
standin() { nohup java -cp "$cp" "$@" > "target/$1.log" 2>&1 & }
# one line a stand-in: standin <class> <args>
standin standin.MemshareServer 9960 memshare memshare
standin standin.FiscalRegister target/ttyECR0 target/ttyECR1 9961
standin standin.OnlineShopServer 8092 stubs/standin/online_shop_products.json 2
standin standin.LivrariServer 8093 stubs/standin/livrari_orders.json
# standin.SoyalController (the Soyal access controller) runs inside the program: the Acces page starts it (-hardwarereader true)
